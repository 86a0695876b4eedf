/*
 * Generates follow-up test inputs from source inputs under a metamorphic relation: for each source
 * and each constraint group of the relation, genOne is asked for a follow-up, and non-null results
 * are kept. main builds a constrained model of five parameters and registers two relations. It
 * then generates a covering array with ART_Cons, writes it to a file, and appends the follow-ups
 * derived from its rows.
 */
package metaMorphic;

import ca.ART_Cons;

import constraint.CA_Constraint;

import interaction.DataCenter;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.chocosolver.solver.constraints.Constraint;

public class BaseLine {
	public List<int[]> sourceSet;
	public MetaRelation metaRelation;
	public List<int[]> followSet;
	
	public BaseLine(MetaRelation metaRelation, List<int[]> sourceSet) {
		this.metaRelation = metaRelation;
		this.sourceSet = sourceSet;
		this.followSet = new ArrayList<>();
	}
	
	/**
	 * followSet is ordered by source, then by relation in MR order; a null from genOne means no
	 * follow-up and is dropped, and each further call appends again without clearing.
	 */
	public void process() {
		for (int[] source : sourceSet) {
			for (Constraint[] cs : metaRelation.MR) {
				int[] follow = metaRelation.genOne(source, cs);
				if (follow != null) {
					followSet.add(follow);
				}
			}
		}
	}
	
	public static void main(String[] args) {
		long start = System.currentTimeMillis();
		
		// args[0] is a directory prefix, args[1] the degree and args[2] a file index; for example
		// "out/", "2", "7" writes to out/2/7.txt.
		int degree = Integer.valueOf(args[1]);
		String path = args[0] + String.valueOf(degree) + "/";
		int param[] = new int[] {3, 3, 3, 3, 5};	
		DataCenter dataCenter = new DataCenter(param, degree);
		CA_Constraint caConstraint = new CA_Constraint();
		caConstraint.init(dataCenter);
		caConstraint.addConstraint_reify(1, "=", 0, 2, "=", 0, 3, "=", 0);
		caConstraint.addConstraint_reify(2, "=", 0, 1, "=", 0, 0, "=", 2);
		caConstraint.addConstraint_reify(3, "=", 1, 0, "!=", 0);
		caConstraint.addConstraint_reify(3, "=", 2, 0, "!=", 0);	
		
		MetaRelation metaRelation = new MetaRelation(caConstraint);
		// Slots 0–4 hold one part per parameter, with parameter 4 given -1 instead of 0; slots 5
		// and 6 restrict parameter 4's source value to above 0 and below 3.
		Constraint[] mr = new Constraint[param.length + 2];
		for (int i = 0; i < mr.length - 2; i++) {
			if (i == 4) {
				continue;
			}
			mr[i] = metaRelation.addMrPart_1(i, "-", i, "=", 0);
		}
		mr[4] = metaRelation.addMrPart_1(4, "-", 4, "=", -1);
		mr[5] = metaRelation.addMrPart_forSourceValue(4, ">", 0);		
		mr[6] = metaRelation.addMrPart_forSourceValue(4, "<", 3);
		metaRelation.addMR(mr);
		
		// Six slots: parameters 0–4, with parameter 1 given -1, and slot 5 requiring parameter 4's
		// source value to equal 4.
		mr = new Constraint[param.length + 1];
		for (int i = 0; i < mr.length - 1; i++) {
			if (i == 1) {
				continue;
			}
			mr[i] = metaRelation.addMrPart_1(i, "-", i, "=", 0);
		}
		mr[1] = metaRelation.addMrPart_1(1, "-", 1, "=", -1);
		mr[5] = metaRelation.addMrPart_forSourceValue(4, "=", 4);
		metaRelation.addMR(mr);

		int inputIndex = Integer.valueOf(args[2]);
		
		ART_Cons art = new ART_Cons(dataCenter, caConstraint);
		art.process();
		
		FileWriter fileWriter = null;
        String filename = path + String.valueOf(inputIndex) + ".txt";
        try{
            fileWriter = new FileWriter(filename);
            for (int[] i : art.coveringArray){
            	for (int j : i){
            		fileWriter.write(j + " ");
            	}
            	fileWriter.write("\r\n");
            }
            
            BaseLine baseLine = new BaseLine(metaRelation, art.coveringArray);
            baseLine.process();
            // The printed time covers building the model, generating the array, writing it and
            // generating follow-ups, but not writing them.
            long time = System.currentTimeMillis() - start;
            System.out.print(time);
            
            // Follow-ups go into the same file straight after the array rows, in the same format,
            // with no separator line.
            for (int[] i : baseLine.followSet){
            	for (int j : i){
            		fileWriter.write(j + " ");
            	}
            	fileWriter.write("\r\n");
            }
            fileWriter.close();
        }catch(IOException e){
            e.printStackTrace();
        }		
	}
}
