/*
 * Stand-in for the IBM XML parser's parser state: the pools that the parse events index.
 */
package com.ibm.xml.framework;

public class ParserState
{
    StringPool stringPool = new StringPool();
    AttrPool attrPool = new AttrPool();

    public StringPool getStringPool()
    {
        return stringPool;
    }

    public AttrPool getAttrPool()
    {
        return attrPool;
    }
}
