/*
 * Callback through which a fragment reports an action, named by a tag string, with a Bundle of
 * data.
 */
package com.renlera.memorytrainingjy.fragments;

import android.os.Bundle;

public interface FragmentListener {
    void onFragmentAction(String Tag, Bundle msg);
}
