package com.ixnoria.icsemathematics.C518.Interfaces;

/**
 * Told which tile of the navigation grid was tapped.
 */
public interface NavigateInterface {
    void navType(String type, String label);
}
