package com.example.wf_help.bitmapcache;

final class NetworkCheckRunnable implements Runnable{
    final UpdateChecker outer;

    NetworkCheckRunnable(UpdateChecker checker)
    {
         super();
         outer = checker;
    }

    @Override
    public void run()
    {
        if (outer.isNewerVersion(outer.latestVersion))
        {
            outer.uiHandler.sendEmptyMessage(6);
        } else {
            outer.resultHandler.sendEmptyMessage(0);
        }
    }
}
