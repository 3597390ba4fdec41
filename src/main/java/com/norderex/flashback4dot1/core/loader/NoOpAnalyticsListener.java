/*
 * Implements AnalyticsListener with three methods that each ignore their arguments, so callers can
 * hold a listener that records nothing.
 */
package com.norderex.flashback4dot1.core.loader;

public final class NoOpAnalyticsListener implements AnalyticsListener
{
    @Override
    public final void onReport(final String event) {
    }
    
    @Override
    public final void onReportDetails(final int code, final String event, final String detail, final int value) {
    }
    
    @Override
    public final void onReportWithValue(final String event, final String detail, final int value) {
    }
}
