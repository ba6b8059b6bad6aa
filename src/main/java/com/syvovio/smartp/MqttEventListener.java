package com.syvovio.smartp;

/**
 * Receives SmartPJni's cloud connection events; the app sets none.
 */
public interface MqttEventListener {
}
