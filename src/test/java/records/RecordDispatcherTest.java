/*
 * Tests how records reach a consumer: RecordPipeline hands a record to its consumer straight away,
 * while RecordDispatcher delivers through a Dispatcher channel that can be swapped. The second
 * test queues the task instead of running it, to show that the consumer is looked up when the task
 * runs, not when accept is called.
 */
package records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import messaging.Dispatcher;
import org.junit.Test;
import util.properties.PropertyStore;

public class RecordDispatcherTest {

    @Test
    public void recordReachesConsumerThroughImmediateChannel() {
        List<PropertyStore> received = new ArrayList<>();
        RecordPipeline pipeline = new RecordPipeline();
        pipeline.setConsumer(received::add);
        PropertyStore record = new PropertyStore();
        pipeline.accept(record);
        assertEquals(1, received.size());
        // The consumer must get the same instance, not a copy.
        assertSame(record, received.get(0));
    }

    @Test
    public void consumerIsReadWhenTheChannelRunsTheTask() {
        List<Runnable> queued = new ArrayList<>();
        List<PropertyStore> received = new ArrayList<>();
        RecordDispatcher dispatcher = new RecordDispatcher();
        dispatcher.setChannel(new Dispatcher() {
            @Override
            public void execute(Runnable runnable) {
                queued.add(runnable);
            }
        });
        dispatcher.accept(new PropertyStore());
        // This consumer is set after accept but before the queued task runs, and it still gets the
        // record.
        dispatcher.setConsumer(received::add);
        queued.get(0).run();
        assertEquals(1, received.size());
    }
}
