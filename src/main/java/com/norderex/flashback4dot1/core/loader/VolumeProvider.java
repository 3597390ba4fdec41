/*
 * Supplies the device volume as a percentage, which ad pings send as vol.
 */
package com.norderex.flashback4dot1.core.loader;

interface VolumeProvider
{
    int getVolumePercent();
}
