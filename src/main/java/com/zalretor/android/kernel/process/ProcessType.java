package com.zalretor.android.kernel.process;

/**
 * The kind of process the app runs in, from its process name (see UhuhApp.initProcess).
 */
public enum ProcessType {
    MAIN, CORE, CHILD_UGC, OTHER
}
