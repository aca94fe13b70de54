package com.raltevio.tsaps;

import android.os.Bundle;

/**
 * The Program page: FragOther with the title "Program" and the saved "program" HTML; its layout,
 * frag_other, holds frag_program.
 */
public class FragProgram extends FragOther {

    /**
     * Passes the page title and the SP key of its HTML to FragOther as arguments.
     */
    public FragProgram() {
        Bundle args = new Bundle();
        args.putString("title", "Program");
        args.putString("key", "program");
        setArguments(args);
    }
}
