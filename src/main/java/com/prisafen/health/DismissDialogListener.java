/*
 * Dialog button listener that dismisses the dialog whichever button was pressed;
 * FavoriteToggleClickListener uses it for its notice's positive button.
 */
package com.prisafen.health;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener{

    final FavoriteToggleClickListener parent;

    DismissDialogListener(FavoriteToggleClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

}
