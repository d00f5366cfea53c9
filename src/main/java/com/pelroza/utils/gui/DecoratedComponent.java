/*
 * Contract for components that take a replaceable set of decorators.
 */
package com.pelroza.utils.gui;

public interface DecoratedComponent
{
    void setDecorators(ComponentDecorator... decorators);
}
