/* Stand-in for the ICBC pay SDK (not available here): a failed request. */
package com.icbc.paysdk.model;

public class ReqErr {
}
