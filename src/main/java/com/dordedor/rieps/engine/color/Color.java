/*
 * Contract for a colour: a float array from getComposite and a command string from getPSCommande.
 */
package com.dordedor.rieps.engine.color;

public interface Color {

    public float[] getComposite();

    public String getPSCommande();
}
