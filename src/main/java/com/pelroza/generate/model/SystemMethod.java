/*
 * Holds the name, description and parameter list of a method offered to templates; the
 * constructor's varargs become a fixed-size list, which is empty when no parameters are given.
 */
package com.pelroza.generate.model;

import java.util.Arrays;
import java.util.List;

/**
 * A method the generator provides to every template.
 */
public class SystemMethod
{
    private String name;
    private String description;
    private List<SystemParameter> parameters;

    public SystemMethod(String name, String description, SystemParameter... parameters)
    {
        this.name=name;
        this.description=description;
        this.parameters=Arrays.asList(parameters);
    }

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    public List<SystemParameter> getParameter()
    {
        return parameters;
    }
}
