// Stand-in for the data-transport runtime's reschedule step (IconLoadTask kind 2): the work handed
// to the uploader's store guard when there is no network. It holds what it was given.
package uploads;

import transport.DeliveryContext;

public class RescheduleTask {
    public final EventUploader uploader;
    public final DeliveryContext context;
    public final int attempt;

    public RescheduleTask(EventUploader uploader, DeliveryContext context, int attempt) {
        this.uploader = uploader;
        this.context = context;
        this.attempt = attempt;
    }
}
