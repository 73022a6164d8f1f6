/*
 * Stand-in for the IBM XML parser's string pool: the strings of the parse events by index.
 * A symbol (an element name) keeps one index for the whole parse; any other string keeps its
 * index until the handler orphans it, and the index is then used again.
 */
package com.ibm.xml.framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class StringPool
{
    ArrayList<String> strings = new ArrayList<String>();
    Stack<Integer> free = new Stack<Integer>();
    Map<String, Integer> symbols = new HashMap<String, Integer>();

    public int addString(String s)
    {
        if (free.empty()) {
            strings.add(s);
            return strings.size() - 1;
        }
        int index = free.pop();
        strings.set(index, s);
        return index;
    }

    public int addSymbol(String s)
    {
        Integer index = symbols.get(s);
        if (index == null)
            symbols.put(s, index = addString(s));
        return index;
    }

    public String toString(int index)
    {
        return strings.get(index);
    }

    /** Returns the string and gives its index free. */
    public String orphanString(int index)
    {
        String s = strings.set(index, null);
        free.push(index);
        return s;
    }
}
