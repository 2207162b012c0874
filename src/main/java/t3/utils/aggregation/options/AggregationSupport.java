/*
 * Copies each option that is set in a legacy AggregationOptions onto a driver aggregation and
 * returns the resulting iterable. Options left unset keep the driver's defaults.
 */
package t3.utils.aggregation.options;

import java.util.concurrent.TimeUnit;

import com.mongodb.AggregationOptions;
import com.mongodb.client.AggregateIterable;
import com.mongodb.client.MongoIterable;

/**
 * Applies the legacy AggregationOptions to a com.mongodb.client aggregation.
 */
public class AggregationSupport {

	public static MongoIterable apply( AggregateIterable iterable, AggregationOptions options ) {
		// Null means the option was not set. Each setter returns the iterable, which is reassigned
		// so later options chain onto it.
		if( options.getAllowDiskUse() != null ) {
			iterable = iterable.allowDiskUse( options.getAllowDiskUse() );
		}
		if( options.getBatchSize() != null ) {
			iterable = iterable.batchSize( options.getBatchSize() );
		}
		// A max time of 0 means no limit, so it is applied only when positive. For example, 5000
		// sets a five-second limit.
		if( options.getMaxTime( TimeUnit.MILLISECONDS ) > 0 ) {
			iterable = iterable.maxTime( options.getMaxTime( TimeUnit.MILLISECONDS ), TimeUnit.MILLISECONDS );
		}
		if( options.getBypassDocumentValidation() != null ) {
			iterable = iterable.bypassDocumentValidation( options.getBypassDocumentValidation() );
		}
		if( options.getCollation() != null ) {
			iterable = iterable.collation( options.getCollation() );
		}
		return iterable;
	}
}
