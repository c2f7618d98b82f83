// Stand-in for the data-transport runtime's JobInfoSchedulerService (DeferredTask kind 4's target):
// the job service whose job is reported finished. Nothing in the app constructs it.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobService;

public abstract class JobInfoSchedulerService extends JobService {
}
