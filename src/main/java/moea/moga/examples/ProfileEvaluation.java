/*
 * Evaluates one random candidate for a profile problem. After Profile.initializeProblem loads the
 * file named by the first argument from the current directory, it fills M genes with random
 * integers in [0, ddts.length). It then evaluates them once and prints each of the N objectives,
 * or prints usage and exits when no argument is given.
 */
package moea.moga.examples;

import ext.number.ValModPosInt;
import ext.number.Value;

import java.io.File;

import moea.commons.ObjectiveVector;

public class ProfileEvaluation extends Profile {

	private static final long serialVersionUID = 1L;

	public ProfileEvaluation() {

	}

	public ProfileEvaluation(Value[] x) {
		super(x);
	}
	
	public ProfileEvaluation(ProfileEvaluation src) {
		super(src);
	}

	@Override
	public ProfileEvaluation clone() {
		return new ProfileEvaluation(this);
	}
	
	public static void main(String[] args) throws Exception {
		String outDir = ".";
		if (args.length < 1) {
			System.out.println("Usage:");
			System.out.println("java -jar ProfileEvaluation.jar <XML-PROFILE>");
			args = new String[1];
			args[0] = "Physics.pro";
			return;
		}
		
		String proPath = outDir + File.separator + args[0];
		Profile.initializeProblem(proPath);
		Value[] xTemp = new Value[M];		
		for (int i = 0; i < M; i++) {
			// Math.random() is below 1, so the cast yields 0 to ddts.length - 1.
			xTemp[i] = new ValModPosInt((int)(ddts.length * Math.random()));			
		}
		ProfileEvaluation profile = new ProfileEvaluation(xTemp);
		profile.evaluate();
		
		ObjectiveVector objs = profile.getObjectiveVector();
		for (int i = 0; i < N; i++) {
			System.out.println(objs.get(i));			
		}
		System.out.println("Done.");
	}
}
