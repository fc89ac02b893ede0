/*
 * Suspension state for ConfigRepository.fetchAppConfig: it stores the value the coroutine resumes
 * with plus a label, and on resumption calls fetchAppConfig again, passing itself.
 */
package g4;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AppConfigFetchContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ConfigRepository repository;


    public AppConfigFetchContinuation(ConfigRepository configRepository, Continuation completion) {
        super(completion);
        this.repository = configRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label before re-entering fetchAppConfig flags the call as a
        // resume of this stored continuation.
        this.label |= Integer.MIN_VALUE;
        return this.repository.fetchAppConfig(this);
    }
}
