package com.calvobex.jmsht.pangold.view.pla;

/**
 * Whether a quick return view sits at the top or at the bottom.
 */
public enum QuickReturnViewType {

    TOP, BOTTOM
    
}
