/*
 * Stand-in for the GoCoder SDK's microphone source (com.wowza.gocoder.sdk.api.devices.WZAudioDevice).
 */
package com.wowza.gocoder.sdk.api.devices;

public class WZAudioDevice {
}
