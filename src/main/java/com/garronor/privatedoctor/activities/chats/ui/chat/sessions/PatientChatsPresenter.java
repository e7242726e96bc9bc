/*
 * Presenter for the patient session screen; all of its behaviour comes from SessionPresenter,
 * typed to PatientChatsViewer.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.sessions;

import com.garronor.privatedoctor.activities.chats.ui.chat.base.SessionPresenter;

public class PatientChatsPresenter extends SessionPresenter<PatientChatsViewer>{
    public PatientChatsPresenter(PatientChatsViewer viewer){
        super(viewer);
    }
}
