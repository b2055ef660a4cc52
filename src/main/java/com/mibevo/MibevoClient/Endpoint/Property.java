package com.mibevo.MibevoClient.Endpoint;

/** A name and value of the product's info and features, filled in by the native engine. */
public class Property {
}
