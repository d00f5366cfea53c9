package com.pelroza.utils;

import java.util.ResourceBundle;

/**
 * Name and version of a product, read from a resource bundle (keys "name" and "version").
 */
public class VersionInfo
{
    private ResourceBundle bundle;

    public VersionInfo(String bundleName)
    {
        // Throws MissingResourceException if no bundle has this name; the getters throw it for a
        // missing key.
        bundle=ResourceBundle.getBundle(bundleName);
    }

    public String getName()
    {
        return bundle.getString("name");
    }

    public String getVersion()
    {
        return bundle.getString("version");
    }
}
