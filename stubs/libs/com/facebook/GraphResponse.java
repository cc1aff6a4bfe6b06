// Stand-in for the Facebook SDK's GraphResponse: carries nothing here.
package com.facebook;

public class GraphResponse {
}
