/*
 * Builds a dynamic bean class from a user type so its parameters can be edited as properties, and
 * creates ParameterBean instances prefilled to match the required flags.
 */
package com.pelroza.generate.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.BasicDynaClass;
import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.DynaClass;
import org.apache.commons.beanutils.DynaProperty;

public class ParameterClass extends BasicDynaClass
{
    /**
     * Source of the property list; also read back by ParameterBean.isValid through
     * getParameterGroup.
     */
    private UserType userType;

    public ParameterClass(UserType userType)
    {
        super(userType.getName(), ParameterBean.class);
        this.userType=userType;

        List<DynaProperty> properties=new ArrayList<DynaProperty>();
        for (UserParameter parameter : userType.getParameters())
        {
            if (parameter.isCollection())
            {
                // Every collection parameter becomes a List property regardless of its element
                // type.
                properties.add(new DynaProperty(parameter.getName(), List.class));
            }
            else
            {
                properties.add(new DynaProperty(parameter.getName(), parameter.getType().getTypeClass()));
            }
        }
        setProperties(properties.toArray(new DynaProperty[0]));
    }

    /**
     * Prefills each property: collections get a new list, seeded with one nested bean when the
     * element is a required user type; a required single user type gets one nested bean; optional
     * single user types stay unset; other parameters take their default value. Each nested bean
     * comes from a fresh class made by createDynaClass.
     */
    public DynaBean newInstance() throws IllegalAccessException, InstantiationException
    {
        DynaBean bean=super.newInstance();
        for (UserParameter parameter : userType.getParameters())
        {
            if (parameter.isCollection())
            {
                List<Object> collection=new ArrayList<Object>();
                if (parameter.getType() instanceof UserType && parameter.isRequired())
                {
                    DynaClass dynaClass=((UserType)parameter.getType()).createDynaClass();
                    collection.add(dynaClass.newInstance());
                }
                bean.set(parameter.getName(), collection);
            }
            else if (parameter.getType() instanceof UserType)
            {
                if (parameter.isRequired())
                {
                    DynaClass dynaClass=((UserType)parameter.getType()).createDynaClass();
                    bean.set(parameter.getName(), dynaClass.newInstance());
                }
            }
            else
            {
                bean.set(parameter.getName(), parameter.getDefaultValue());
            }
        }
        return bean;
    }

    public UserType getParameterGroup()
    {
        return userType;
    }

}
