// Stand-in for the semantic layer SDK: a resource loaded from a file (business layer, data foundation, connection).
package com.sap.sl.sdk.authoring.commons;

public interface SlResource {
}
