/*
 * Declares an empty class with no fields, methods or base type.
 */
package com.quaralix.bailiangclient.ui.activity;

public class PassengerAndDriverAty
{
}
