// Stand-in for the semantic layer SDK: a parameter (a prompt) of a data foundation or a business layer.
package com.sap.sl.sdk.authoring.datafoundation;

import com.sap.sl.sdk.authoring.commons.Customizable;

public interface Parameter extends Customizable {
    String getName();

    String getDescription();

    String getIdentifier();

    String getPromptText();

    boolean isMultipleValuesAllowed();

    /** The list of values: a business object or a static list. */
    Object getAssociatedLov();

    LovParameterDataType getDataType();

    Answer getDefaultAnswer();
}
