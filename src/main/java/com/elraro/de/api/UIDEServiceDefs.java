package com.elraro.de.api;

/**
 * Has no members. The UIDEServiceDefs$ enums beside it hold the UI-side constants that
 * TVOperation1 translates.
 */
public class UIDEServiceDefs
{
}
