package aggregation.analysis;

import t3.report.model.AnalysisStatus;

/**
 * Told how a schema analysis ended. Called on the thread that runs the analysis.
 */
public interface AnalysisListener {

	void onFinished(AnalysisStatus status);

	/**
	 * The message describes why the analysis stopped before finishing.
	 */
	void onAborted(AnalysisStatus status, String message);

	/**
	 * The only ending that also carries the Throwable behind it.
	 */
	void onError(AnalysisStatus status, String message, Throwable error);
}
