/*
 * Holds the name, description and Type of a parameter offered to templates, set once in the
 * constructor and read back through its three getters.
 */
package com.pelroza.generate.model;

/**
 * A parameter the generator provides to every template.
 */
public class SystemParameter implements Parameter
{
    private String name;
    private String description;
    private Type type;

    public SystemParameter(String name, String description, Type type)
    {
        this.name=name;
        this.description=description;
        this.type=type;
    }

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    public Type getType()
    {
        return type;
    }
}
