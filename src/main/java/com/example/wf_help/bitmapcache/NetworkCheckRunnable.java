/*
 * Runs on the worker thread that checkUpdate starts, comparing latestVersion with the installed
 * version, and reports only through handlers: message 6 to uiHandler shows the update dialog,
 * otherwise message 0 goes to resultHandler.
 */
package com.example.wf_help.bitmapcache;

final class NetworkCheckRunnable implements Runnable{
    final UpdateChecker checker;

    NetworkCheckRunnable(UpdateChecker checker)
    {
         super();
         this.checker = checker;
    }

    @Override
    public void run()
    {
        if (checker.isNewerVersion(checker.latestVersion))
        {
            checker.uiHandler.sendEmptyMessage(6);
        } else {
            checker.resultHandler.sendEmptyMessage(0);
        }
    }
}
