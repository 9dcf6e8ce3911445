/*
 * Handles uiHandler's message codes on the looper it was created on: 3 asks about mobile download,
 * 4 starts ApkDownloadThread, 5 sends 6 to resultHandler, 1 refreshes progress, and 6 shows the
 * update dialog; other codes are ignored.
 */
package com.example.wf_help.bitmapcache;

import android.os.Handler;
import android.os.Message;

final class UpdateHandler extends Handler{
    final UpdateChecker checker;

    UpdateHandler(UpdateChecker checker)
    {
        super();
        this.checker = checker;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
        case 3:
            checker.showUpdateConfirm();
            break;

        case 4:
            (new ApkDownloadThread(checker)).start();
            break;

        case 5:
            checker.resultHandler.sendEmptyMessage(6);
            break;

        case 1:
            // The checker's progressBar and progressText must be set before message 1 arrives; at
            // 99 or more the percentage is replaced by the completed text.
            checker.progressBar.setProgress(UpdateChecker.progress);
            checker.progressText.setText(UpdateChecker.progress + "%");
            if(UpdateChecker.progress >= 99)
                checker.progressText.setText("下载完成");
            break;

        case 6:
            checker.showUpdateDialog();
            break;
        }
    }
}
