package com.pelroza.utils.velocity;

import org.apache.velocity.VelocityContext;

/**
 * Utils for the Velocity template engine.
 */
public class VelocityUtils
{
    private VelocityUtils()
    {
    }

    /**
     * Creates a VelocityContext with some default values.
     */
    public static VelocityContext createContext()
    {
        VelocityContext context = new VelocityContext();
        context.put("Strings", new StringTools());
        context.put("Dates", new DateTools());
        // Templates see every JVM system property and environment variable, under the names System
        // and Env.
        context.put("System", System.getProperties());
        context.put("Env", System.getenv());
        return context;
    }
}
