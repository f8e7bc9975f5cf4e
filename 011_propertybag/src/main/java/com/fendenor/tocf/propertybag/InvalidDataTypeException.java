package com.fendenor.tocf.propertybag;

/**
 * An exception thrown when an operation cannot be performed on a property 
 * value because of invalid data type.
 *
 */
public class InvalidDataTypeException extends RuntimeException {

    /**
     * Unchecked, so callers of the typed getters need not declare or catch it.
     */
    public InvalidDataTypeException ( String strMessage ) {
        super(strMessage);
    }
    
}
