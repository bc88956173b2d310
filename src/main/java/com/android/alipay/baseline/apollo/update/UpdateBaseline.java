/*
 * Merges a local baseline state into a newer remote one, keeping only the components the local
 * side already has. merge first requires canUpdate, meaning local's baseLine compares lower than
 * remote's, and isMatchComponents, meaning every local component is found in remote. If either
 * check fails, it throws IllegalStateException. It then takes remote's definitions of the local
 * components, regenerates bundles from remote's bundle list and reapplies local removal marks with
 * copyRemoveState. InstallComponents calls the same copyRemoveState.
 */
package com.android.alipay.baseline.apollo.update;

import com.alibaba.fastjson.JSON;
import com.android.alipay.baseline.apollo.version.VersionComparatorUtil;
import com.android.alipay.dependency.apollo.ApolloBundleBean;
import com.android.alipay.dependency.apollo.ApolloComponent;
import com.android.alipay.dependency.apollo.ApolloComponentsGenerator;
import com.android.alipay.dependency.apollo.BundleDependencyGenerator;
import com.android.alipay.dependency.apollo.bean.ComponentsBundles;
import com.android.alipay.test.TestHome;
import com.android.alipay.utils.ListUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class UpdateBaseline {

    /**
     * The results of canUpdate and isMatchComponents are dropped here; merge repeats both checks
     * and throws if either fails. The final ApolloComponent.form call parses a FRAMEWORK component
     * and keeps nothing.
     */
    public static void main(String[] args) throws IOException {
        String home = TestHome.home();
        System.out.println(home);
        String componetsBundles = Paths.get(home, "parser", "test", "componets_bundles.json").toFile().getAbsolutePath();
        String componetsBundles2 = Paths.get(home, "parser", "test", "componets_bundles2.json").toFile().getAbsolutePath();

        String json = FileUtils.readFileToString(new File(componetsBundles));
        ComponentsBundles form = ComponentsBundles.form(json);
        for (ApolloComponent component : form.getComponents() ) {
            System.out.println( component.isEssential() );
        }
        String json2 = FileUtils.readFileToString(new File(componetsBundles2));
        ComponentsBundles form2 = ComponentsBundles.form(json2);
        UpdateBaseline updateBaseline = new UpdateBaseline();
        updateBaseline.canUpdate( form, form2 );
        updateBaseline.isMatchComponents(form,form2);
        ComponentsBundles merge = updateBaseline.merge(form, form2);
        System.out.println( JSON.toJSONString( merge,true) );

        ApolloComponent.form( "{\n" +
                "      \"bundles\": [\n" +
                "        \"android-phone-mobilesdk-framework\",\n" +
                "        \"android-phone-mobilesdk-quinox\",\n" +
                "        \"android-phone-mobilesdk-commonservice\",\n" +
                "        \"com-mpaas-mpaasadapter-mpaasadapter\",\n" +
                "        \"com-mpaas-mpaasadapter-commonbiz\",\n" +
                "        \"mobileapi-mobileappcommon\",\n" +
                "        \"android-phone-mobilesdk-commonservice\",\n" +
                "        \"android-phone-mobilesdk-common\",\n" +
                "        \"mobileapi-mobileapp\"\n" +
                "      ],\n" +
                "      \"component\": \"FRAMEWORK\",\n" +
                "      \"component_name\": \"框架\"\n" +
                "    }" );
    }


    private boolean isMatchComponents(ComponentsBundles form, ComponentsBundles form2){
        List<ApolloComponent> form1Components = form.getComponents();
        List<ApolloComponent> form2Components = form2.getComponents();

        int size = form1Components.size();
        int size1 = form2Components.size();
        // Rejects before any lookup when local has more components than remote; for example, 5
        // local against 4 remote is false even if every lookup would succeed.
        if( size > size1 ){
            return false;
        }
        for( ApolloComponent form1Component : form1Components ){
            // Uses the same findComponentInList lookup as merge, so each component accepted here
            // is also found there.
            ApolloComponent findComponents = ApolloComponent.findComponentInList(form1Component.getComponent(), form2Components );
            if( findComponents == null ){
                return false;
            }
        }
        return true;
    }

    public boolean canUpdate(ComponentsBundles form,ComponentsBundles form2) {
        if( form == null || form2 == null ){
            return false;
        }

        String formBase_line = form.getBaseLine();
        String form2Base_line = form2.getBaseLine();
        int compare = VersionComparatorUtil.compare(formBase_line, form2Base_line);
        // Only a strictly lower local baseline passes; equal baselines compare as 0 and cannot be
        // merged.
        return compare < 0;
    }

    /**
     * 合并基线，前者为本地，后者为服务端
     * @param form 更新基线
     * @param form2 根据 form 更新基线
     */
    public ComponentsBundles merge(ComponentsBundles form,ComponentsBundles form2){

        ComponentsBundles merge = null;
        boolean canUpdate = canUpdate(form, form2);
        if( !canUpdate ){
            System.out.println("can not update " );
            throw new IllegalStateException("can not update form form2 is empty or form2 version is low than form1");
        }
        boolean matchComponents = isMatchComponents(form, form2);
        if( !matchComponents ){
            throw new IllegalStateException("form2 has less components than form" );
        }

        List<ApolloComponent> components = form.getComponents();
        List<ApolloComponent> components1 = form2.getComponents();

        // Collects remote's entries in local's order, so each component's bundle list comes from
        // remote's definition. Two local components that resolve to the same remote entry add it
        // twice.
        ArrayList<ApolloComponent> objects = new ArrayList<ApolloComponent>();
        for( ApolloComponent component : components ){
            ApolloComponent inList = ApolloComponent.findComponentInList(component.getComponent(), components1);
            if( inList == null ){
                // form2 中没有的模块跳过
                continue;
            }
            objects.add( inList );
        }
        BundleDependencyGenerator generateBundlesByComponents = ApolloComponentsGenerator.generateBundlesByComponents(objects, form2.getBundles());
        // Cloned from form2, not form, unlike InstallComponents, which clones from the local
        // state.
        merge = ComponentsBundles.cloneWithWithOutBundlesAndComponents(form2);
        merge.setComponents( objects );
        merge.setBundles( ListUtils.newArrayList(generateBundlesByComponents.getApolloBundleBeanList()) );

        // 本来没有了但是又有了，进行的删除
        copyRemoveState( form.getBundles(),merge.getBundles() );
        return  merge;
    }

    /**
     * Only ever sets the flag, never clears it. For each old bundle marked removed, the new bundle
     * with the same name is marked too; names missing from newBundles are skipped. The order and
     * size of newBundles stay unchanged.
     */
    public static void copyRemoveState(List<ApolloBundleBean> oldBundles,List<ApolloBundleBean> newBundles){

        for( ApolloBundleBean bundle : oldBundles ){
            boolean remove = bundle.isRemove();
            if( !remove ){
                continue;
            }
            ApolloBundleBean apolloBundleBeanByName = ApolloComponentsGenerator.findApolloBundleBeanByName(bundle.getBundleName(), newBundles);
            if( apolloBundleBeanByName == null ){
                continue;
            }
            apolloBundleBeanByName.setRemove( true );
        }
    }
}
