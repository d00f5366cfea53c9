/*
 * Single-method callback that ListenerSupport runs to undo each registration it makes.
 */
package com.pelroza.utils;

public interface Disposable
{
    void dispose();
}
