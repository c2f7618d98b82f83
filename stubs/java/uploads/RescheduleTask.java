// Stand-in for the data-transport runtime's reschedule step (IconLoadTask kind 2): the work handed
// to the uploader's store guard when there is no network.
package uploads;

import transport.DeliveryContext;

public class RescheduleTask {

    public RescheduleTask(EventUploader uploader, DeliveryContext context, int attempt) {
    }
}
