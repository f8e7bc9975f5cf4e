package com.fendenor.tocf.ofsml.adapter;

import com.fendenor.tocf.ofsml.OfsmlException;

/**
 * Renders an OFSML message in one version of the OFSML schema.
 */
public interface OfsmlBuilderInterface
{
    String xmlToString() throws OfsmlException;
}
