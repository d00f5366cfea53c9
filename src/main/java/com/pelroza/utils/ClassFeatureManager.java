/*
 * Stores values of type T per class and variant name and resolves lookups through the class
 * hierarchy. setFeature registers into defaultFeatures (the Default variant) or registeredFeatures
 * (named variants). getFeature resolves a variant by searching the class and its superclasses,
 * then falls back to the default, which also searches interfaces. It memoizes each answer in
 * features, and every setFeature replaces that cache.
 */
package com.pelroza.utils;

import java.util.HashMap;
import java.util.Map;

public class ClassFeatureManager<T>
{
    public static final String DEFAULT="Default";

    private Map<Class, T> defaultFeatures;
    private DoubleKeyMap<Class, String, T> registeredFeatures;
    private DoubleKeyMap<Class, String, T> features;

    protected ClassFeatureManager()
    {
        defaultFeatures=new HashMap<Class, T>();
        registeredFeatures=new DoubleKeyMap<Class,String,T>();
        features=new DoubleKeyMap<Class, String, T>();
    }

    protected T getFeature(Class aClass)
    {
        return getFeature(aClass, null);
    }

    protected T getRegisteredFeature(Class aClass)
    {
        return getRegisteredFeature(aClass, null);
    }

    protected T getFeature(Class aClass, String variant)
    {
        aClass=Utils.convertPrimitiveClass(aClass);
        if (variant==null || DEFAULT.equals(variant))
        {
            T feature=features.get(aClass, DEFAULT);
            if (feature==null) feature=getDefaultFeature(aClass);
            features.put(aClass, DEFAULT, feature);
            return feature;
        }
        else
        {
            T feature=getVariantFeature(aClass, variant);
            // An unregistered variant resolves to the class's default, e.g. an unknown variant for
            // Integer yields whatever getFeature(Integer) yields, cached under that variant name.
            if (feature==null) feature=getFeature(aClass, null);
            features.put(aClass, variant, feature);
            return feature;
        }
    }

    protected T getRegisteredFeature(Class aClass, String variant)
    {
        aClass=Utils.convertPrimitiveClass(aClass);
        if (variant==null || DEFAULT.equals(variant)) return defaultFeatures.get(aClass);
        else return registeredFeatures.get(aClass, variant);
    }

    protected void setFeature(Class aClass, T feature)
    {
        setFeature(aClass, null, feature);
    }

    protected void setFeature(Class aClass, String variant, T feature)
    {
        aClass=Utils.convertPrimitiveClass(aClass);
        if (variant==null || DEFAULT.equals(variant)) defaultFeatures.put(aClass, feature);
        else registeredFeatures.put(aClass, variant, feature);
        // Cached answers may come from inherited or fallback lookups that this registration
        // changes, so the whole cache is dropped rather than one entry.
        features=new DoubleKeyMap<Class, String, T>();
    }

    protected T getDefaultFeature(Class aClass)
    {
        // Ends the recursion when getSuperclass returns null, as it does for Object and for
        // interfaces.
        if (aClass==null) return null;
        T feature=defaultFeatures.get(aClass);
        if (feature==null) feature=getInheritedDefaultFeature(aClass);
        return feature;
    }

    protected T getInheritedDefaultFeature(Class aClass)
    {
        T feature=null;
        Class[] interfaces=aClass.getInterfaces();
        // Directly declared interfaces are tried in order before the superclass and the first hit
        // wins; superinterfaces are reached through the recursive getDefaultFeature.
        for (int i=0; i<interfaces.length && feature==null; i++) feature=getDefaultFeature(interfaces[i]);
        if (feature==null) feature=getDefaultFeature(aClass.getSuperclass());
        return feature;
    }

    protected T getVariantFeature(Class aClass, String variant)
    {
        T feature=registeredFeatures.get(aClass, variant);
        // Checked after the registrations, so a cached answer for a superclass, reached through
        // the recursion below, can also serve a subclass.
        if (feature==null) feature=features.get(aClass, variant);
        if (feature==null) feature=getInheritedVariantFeature(aClass, variant);
        return feature;
    }

    protected T getInheritedVariantFeature(Class aClass, String variant)
    {
        // Named variants follow the superclass chain only, never interfaces.
        if (aClass.getSuperclass()!=null) return getVariantFeature(aClass.getSuperclass(), variant);
        else return null;
    }


}
