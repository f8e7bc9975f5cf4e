package com.fendenor.tocf.ofsml;

/**
 * An OFSML 1.1 routine call (&lt;ofsRoutine name="..."&gt; with &lt;parameter&gt; elements): read
 * and sent like a standard routine.
 */
public class Ofsml11RoutineRequest extends OfsmlRoutineStandardRequest
{
    public Ofsml11RoutineRequest()
    {
        super("ofsRoutine");
    }
}
