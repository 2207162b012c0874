/*
 * Posts a task definition to a server's task endpoint so an aggregation pipeline runs remotely.
 * submitAggregation builds a JSON body with a fixed name and description plus a config naming the
 * project, connection, database, collection and pipeline. It sends this with a bearer token taken
 * from the app's auth session. Exceptions and non-2xx responses are logged rather than passed back
 * to the caller.
 */
package aggregation.task;

import com.google.gson.JsonObject;

import java.net.URI;

import org.pmw.tinylog.Logger;

import t3.app.App;
import t3.common.http.client.HttpClientFactory;
import t3.common.http.client.HttpResponse;

public class AggregationTaskSender {

	/**
	 * Created eagerly when the class loads, so getInstance always returns the same object.
	 */
	private static AggregationTaskSender instance = new AggregationTaskSender();

	public static AggregationTaskSender getInstance() {
		return instance;
	}

	private String getAccessToken(){
		return App.getInstance().getAuthSession().getAccessToken();
	}

	public void submitAggregation(AggregationTaskRequest params){

		try{
			// The path is appended directly, so a server URL ending in a slash yields a double
			// slash.
			URI uri = URI.create(params.getServerUrl() + "/task-api/tasks");
			JsonObject task = new JsonObject();

			task.addProperty("name", "Desktop Aggregation");
			task.addProperty("description", "Aggregation task from Acme Desktop");

			JsonObject config = new JsonObject();
			config.addProperty("type", "AGGREGATION");
			config.addProperty("projectId", params.getEditor().getConnectionInfo().getProjectId().toString());
			config.addProperty("connectionId", params.getEditor().getConnectionInfo().getId().toString());
			config.addProperty("database", params.database());
			config.addProperty("collection", params.getCollectionName());
			config.addProperty("pipeline", params.getPipeline());

			task.add("config", config);

			HttpResponse response = getHttpClient().post(uri, task)
					.bearerToken(getAccessToken()).execute();

			if(!isSuccessful(response)){
				Logger.error("Error while sending aggregation request: {}", response.getBody());
			}

		}catch(Exception e){
			Logger.error(e);
		}
	}

	private HttpClientFactory getHttpClient(){
		return HttpClientFactory.getInstance();
	}

	/**
	 * Any 2xx status counts as success: 201 passes, while 302 or 404 fail.
	 */
	private boolean isSuccessful(HttpResponse response){
		int status = response.getStatusCode();
		return status >= 200 && status < 300;
	}

}
