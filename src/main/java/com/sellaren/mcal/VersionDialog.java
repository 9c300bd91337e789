/*
 * Keeps the Context given at construction so that createDialog can later pass it to
 * VersionDialogData, which builds the dialog.
 */
package com.sellaren.mcal;

import android.content.Context;
import android.view.View;

public class VersionDialog extends View {
    private Context mContext = null;
    
    public VersionDialog(Context context){
        super(context);
        mContext = context;
    }
    
    // Dialogを生成
    public  void createDialog() {
        // Each call creates a new VersionDialogData and keeps no reference to it.
        VersionDialogData mVersionDialogData = new VersionDialogData();
        mVersionDialogData.createDialog(mContext);
        
    }

}
