/*
 * Registry of the four built-in types, keyed by name and filled once when the class is
 * initialised; TypeLookup and the template loader read from it.
 */
package com.pelroza.generate.model;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Types
{
    public static Map<String, Type> types=new HashMap<String, Type>();

    static
    {
        addType(new IntegerType());
        addType(new StringType());
        addType(new BooleanType());
        addType(new DecimalType());
    }

    private static void addType(Type type)
    {
        // A second type with the same name would replace the first.
        types.put(type.getName(), type);
    }

    private Types()
    {
    }

    public static Collection<Type> getTypes()
    {
        return Collections.unmodifiableCollection(types.values());
    }

    public static Type valueOf(String aName)
    {
        return types.get(aName);
    }
}
