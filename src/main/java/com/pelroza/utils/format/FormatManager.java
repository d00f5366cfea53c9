/*
 * Single shared registry of ObjectFormats keyed by value class and variant name, built on
 * ClassFeatureManager's hierarchy lookup. The constructor registers defaults for Object, Number
 * and Date plus named variants for Number, String, Date and the integer wrappers; callers then ask
 * by class and optional variant. For example, getFormat(Integer.class, "Hexadecimal") finds
 * nothing for Integer and resolves to the Number registration, while getFormat(Integer.class)
 * falls through to the Number default.
 */
package com.pelroza.utils.format;

import com.pelroza.utils.ClassFeatureManager;

import java.text.DateFormat;
import java.util.Date;

public class FormatManager extends ClassFeatureManager<ObjectFormat> {
    private static FormatManager instance;

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized FormatManager getInstance() {
        if (instance == null) {
            instance = new FormatManager();
        }
        return instance;
    }

    private FormatManager() {
        super();
        // Registering Object gives a format to every lookup whose superclass walk reaches Object.
        setFeature(Object.class, new DefaultObjectFormat(DEFAULT));

        setFeature(Number.class, new DefaultNumberFormat(DEFAULT));
        setFeature(Date.class, new DefaultDateFormat(DEFAULT));

        setFeature(Number.class, "Dual", new NonDecimalNumberFormat("Dual", 2, "b"));
        setFeature(Number.class, "Octal", new NonDecimalNumberFormat("Octal", 8, "o"));
        setFeature(Number.class, "Hexadecimal", new NonDecimalNumberFormat("Hexadecimal", 16, "h"));
        setFeature(Number.class, "Java", new JavaNumberFormat("Java"));
        setFeature(Number.class, "Money", new MoneyFormat("Money"));

        setFeature(String.class, "Bytes", new BytesFormat("Bytes"));
        setFeature(String.class, "Bytes (UTF-8)", new BytesFormat("Bytes (UTF-8)", "UTF-8"));
        setFeature(String.class, "Bytes (UTF-16)", new BytesFormat("Bytes (UTF-16)", "UTF-16"));
        setFeature(String.class, "Bytes (ISO-8859-1)", new BytesFormat("Bytes (ISO-8859-1)", "ISO-8859-1"));

        setFeature(Date.class, "Date only", new DefaultDateFormat("Date only", DateFormat.getDateInstance()));
        setFeature(Date.class, "Time only", new DefaultDateFormat("Time only", DateFormat.getTimeInstance()));
        setFeature(Date.class, "Date and Time", new DefaultDateFormat("Date and Time", DateFormat.getDateTimeInstance()));
        setFeature(Date.class, "Millis", new TimeMillisFormat("Millis"));

        // One shared instance is registered per class, so this variant is found for these five
        // classes but not for other Number types such as Double, whose chain reaches Number
        // without it.
        FlagFormat flagFormat=new FlagFormat("Flag (0 or 1)");
        setFeature(Integer.class, "Flag (0 or 1)", flagFormat);
        setFeature(Long.class, "Flag (0 or 1)", flagFormat);
        setFeature(Short.class, "Flag (0 or 1)", flagFormat);
        setFeature(Byte.class, "Flag (0 or 1)", flagFormat);
        setFeature(String.class, "Flag (0 or 1)", flagFormat);
    }

    public ObjectFormat getFormat(Class aClass) {
        return getFeature(aClass);
    }

    public ObjectFormat getFormat(Class aClass, String variant) {
        return getFeature(aClass, variant);
    }

    public void setFormat(Class aClass, ObjectFormat format) {
        setFeature(aClass, format);
    }

    public ObjectFormat getRegisteredFormat(Class aClass) {
        return super.getRegisteredFeature(aClass);
    }

    public ObjectFormat getRegisteredFormat(Class aClass, String variant) {
        return super.getRegisteredFeature(aClass, variant);
    }

}
