/*
 * Stand-in for the IBM XML parser's attribute pool: the attribute lists of the started elements
 * by index, until the handler releases them.
 */
package com.ibm.xml.framework;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.AttributeList;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributeListImpl;

public class AttrPool
{
    Map<Integer, AttributeList> lists = new HashMap<Integer, AttributeList>();
    int next;

    public int addAttrList(Attributes attributes)
    {
        AttributeListImpl list = new AttributeListImpl();
        for (int i = 0; i < attributes.getLength(); i++)
            list.addAttribute(attributes.getQName(i), attributes.getType(i), attributes.getValue(i));
        lists.put(next, list);
        return next++;
    }

    public AttributeList getAttributeList(int index)
    {
        return lists.get(index);
    }

    public void releaseAttrList(int index)
    {
        lists.remove(index);
    }
}
