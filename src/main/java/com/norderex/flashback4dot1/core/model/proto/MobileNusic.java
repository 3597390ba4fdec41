/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.norderex.flashback4dot1.core.model.proto;

    /**
     * Being final, it cannot be subclassed.
     */
    public final class MobileNusic {
    }
