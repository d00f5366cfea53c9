/*
 * Holds the values entered for one user type's parameters and checks them recursively against the
 * required flags of that type's parameters.
 */
package com.pelroza.generate.model;

import com.pelroza.utils.ObservableDynaBean;

import java.util.List;

import org.apache.commons.beanutils.DynaClass;

public class ParameterBean extends ObservableDynaBean
{
    public ParameterBean(DynaClass dynaClass)
    {
        super(dynaClass);
    }

    public ParameterClass getDynaClass()
    {
        // The cast assumes the bean was created from a ParameterClass, whose constructor registers
        // ParameterBean as the bean class.
        return (ParameterClass)super.getDynaClass();
    }

    /**
     * Returns false at the first required value that is missing, and for nested user types also
     * when any nested bean, or any bean in a nested list, is itself invalid; optional values are
     * only checked when present.
     */
    public boolean isValid()
    {
        UserType userType=getDynaClass().getParameterGroup();
        for (UserParameter parameter : userType.getParameters())
        {
            if (parameter.getType() instanceof UserType)
            {
                if (parameter.isCollection())
                {
                    List<ParameterBean> list=(List<ParameterBean>)get(parameter.getName());
                    if (parameter.isRequired() && (list==null || list.isEmpty())) return false;
                    if (list!=null)
                    {
                        for (ParameterBean bean : list)
                        {
                            if (!bean.isValid()) return false;
                        }
                    }
                }
                else
                {
                    ParameterBean bean=(ParameterBean)get(parameter.getName());
                    if (parameter.isRequired() && bean==null) return false;
                    if (bean!=null && !bean.isValid()) return false;
                }
            }
            else
            {
                if (parameter.isCollection())
                {
                    List values=(List)get(parameter.getName());
                    if (parameter.isRequired() && (values==null || values.isEmpty())) return false;
                }
                else
                {
                    Object value=get(parameter.getName());
                    // For a single value, an empty string counts as missing just like null.
                    if (parameter.isRequired() && (value==null || "".equals(value))) return false;
                }
            }
        }
        return true;
    }
}
