package g4;

public final class AppConfigFetchContinuation extends r4.c_2 {
    public Object result;
    public int label;
    public final ConfigRepository repository;


    public AppConfigFetchContinuation(ConfigRepository configRepository, p4.d_2 completion) {
        super(completion);
        this.repository = configRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label before re-entering fetchAppConfig with this same object.
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.repository.fetchAppConfig(this);
        // The suspension marker must pass through unwrapped so the caller suspends as well.
        if (outcome == q4.a_2.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new l4.g_2(outcome);
    }
}
