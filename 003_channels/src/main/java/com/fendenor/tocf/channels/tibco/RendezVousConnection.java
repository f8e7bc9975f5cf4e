/*
 * Declares an empty class with no fields or methods.
 */
package com.fendenor.tocf.channels.tibco;

public class RendezVousConnection
{
}
