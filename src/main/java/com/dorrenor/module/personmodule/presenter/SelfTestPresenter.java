/*
 * Runs the driver self-test: four CheckStep tasks for network, location, account and work status,
 * with step numbers 0 to 3. They run one after another on a single background thread. Each step
 * posts its start and its pass or fail to the activity through the shared Handler. A final task
 * then posts onChecksFinished. The activity is held weakly, and every callback first checks that
 * it is still present and can continue. The account step's request is also posted back through
 * this same Handler.
 */
package com.dorrenor.module.personmodule.presenter;

import android.os.Handler;

import com.torsavio.module.basecommon.LxApi;
import com.dorrenor.module.personmodule.SelfTestActivity;
import com.bralevex.library.log.LogUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SelfTestPresenter  {

    private static final String TAG = "SelfTestPresenter";
    LxApi api;
    Handler handler;
    WeakReference<SelfTestActivity> activityRef;

    /**
     * A single-thread executor, so the queued steps never overlap and run in submission order.
     */
    ExecutorService executor;

    /**
     * These four fields stay null when the activity cannot continue at build time; only the
     * location task is built unconditionally.
     */
    Runnable locationTask;
    Runnable accountTask;
    Runnable networkTask;
    Runnable workStatusTask;


    public SelfTestPresenter(LxApi api, Handler handler, SelfTestActivity activity) {
        this.api = api;
        this.handler = handler;
        this.activityRef = new WeakReference<>(activity);
        executor = Executors.newSingleThreadExecutor();
    }



    private void createWorkStatusTask(){
        if(activityRef.get()!=null && activityRef.get().canContinue())
            workStatusTask = new WorkStatusCheckTask(this,3,handler,activityRef.get());
    }

    private void createNetworkTask(){
        if(activityRef.get()!=null && activityRef.get().canContinue())
            networkTask=new NetworkCheckTask(this,0,handler,activityRef.get());
    }

    private void createAccountTask(){
        if(activityRef.get()!=null && activityRef.get().canContinue())
            accountTask = new AccountCheckTask(this,2,handler,activityRef.get());
    }


    /**
     * Unlike the other builders, this one does not check whether the activity can continue.
     */
    private void createLocationTask(){
        locationTask = new LocationCheckTask(this,1, handler,activityRef.get());
    }


    /**
     * Runs on the caller's thread, and the activity must still be reachable here. When it cannot
     * continue, the steps were not built and nothing is run.
     */
    public void executeChecks(){
        if(!activityRef.get().canContinue()){
            return;
        }
        activityRef.get().onChecksStarted();
        // The order of submission sets the on-screen order: network, location, account, then work
        // status. While the account step waits for its reply, the steps after it wait too.
        executor.execute(networkTask);
        executor.execute(locationTask);
        executor.execute(accountTask);
        executor.execute(workStatusTask);
        // Queued last, so it runs only after all four steps have finished on the single thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {

                //检测完毕后给出答复
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if( activityRef.get()==null || !activityRef.get().canContinue()){
                            return;
                        }
                        activityRef.get().onChecksFinished();
                    }
                });
            }
        });
        // The queued steps still run; the thread ends after the last one.
        executor.shutdown();
    }


    /**
     * The steps must be built before executeChecks, because it submits whatever the fields hold at
     * that moment. After the executor shuts down, a second call would have its submissions
     * rejected.
     */
    public void runSelfTest(){
        createNetworkTask();
        createLocationTask();
        createAccountTask();
        createWorkStatusTask();
        executeChecks();
    }


    /**
     * An inner class: subclasses pass the enclosing presenter with presenter.super(...) so that
     * each step is bound to that presenter instance.
     */
    abstract class CheckStep implements Runnable{

        private Handler handler;
        private WeakReference<SelfTestActivity> activityRef;
        private int step;

        /**
         * Building a step already notifies the activity with onStepCreated, before anything runs.
         */
        public CheckStep(int step,Handler handler,SelfTestActivity activity) {
            this.step=step;
            this.handler=handler;
            this.activityRef = new WeakReference<>(activity);
            if(activityRef.get()!=null && activityRef.get().canContinue()){
                activityRef.get().onStepCreated(step);
            }
        }

        abstract  boolean performCheck();

        @Override
        public void run() {
            // Taken before the start notification and the check, so the elapsed time covers both.
            long checkTime = System.currentTimeMillis();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(activityRef.get()!=null && activityRef.get().canContinue()){
                        activityRef.get().onStepStarted(step);
                    }
                }
            });

            // Runs on the executor thread; implementations may block, as the account step does.
            final boolean passed = performCheck();

            //至少用时2s
            if(System.currentTimeMillis()-checkTime<2000){
                // The sleep is a full 2000 ms, not the time left over. A check that takes 500 ms
                // finishes after about 2.5 s, while one taking 2.1 s adds no delay.
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    LogUtil.e(e);;
                }
            }

            // Posted to the handler, and the activity is checked again there because it may have
            // gone while the check and the sleep ran.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if( activityRef.get()==null || !activityRef.get().canContinue()){
                        return;
                    }
                    if(passed){
                        activityRef.get().onStepPassed(step);
                    }else{
                        activityRef.get().onStepFailed(step);
                    }
                }
            });
        }

    }
}
