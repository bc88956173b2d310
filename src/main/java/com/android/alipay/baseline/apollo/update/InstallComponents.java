/*
 * Builds new baseline states by adding or removing one component at a time. installComponent takes
 * the named component from the remote state and generates its bundles from remote's bundle list.
 * It then appends the local bundles not already present and puts the component ahead of the local
 * ones. It carries removal marks over with UpdateBaseline.copyRemoveState and fills an empty
 * cpChangeId, baseLine or updateTime from remote. uninstallComponent regenerates bundles from the
 * components that remain, while installComponentWithEssential and installAllComponenents chain
 * installComponent calls, each feeding its result back in as the next local state.
 */
package com.android.alipay.baseline.apollo.update;

import com.alibaba.fastjson.JSON;
import com.android.alipay.dependency.apollo.ApolloBundleBean;
import com.android.alipay.dependency.apollo.ApolloComponent;
import com.android.alipay.dependency.apollo.ApolloComponentsGenerator;
import com.android.alipay.dependency.apollo.BundleDependencyGenerator;
import com.android.alipay.dependency.apollo.bean.ComponentsBundles;
import com.android.alipay.test.TestHome;
import com.android.alipay.utils.ListUtils;
import com.android.alipay.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;

public class InstallComponents {

    /**
     * Local state comes from componets_bundles5.json and remote from componets_bundles.json under
     * TestHome.home()/parser/test. Only the name is taken from the inline RPC JSON; the component
     * itself is looked up again in the remote file.
     */
    public static void main(String[] args) throws IOException {

        ApolloComponent apolloComponent = ApolloComponent.form( "{\n" +
                "      \"bundles\": [\n" +
                "        \"android-phone-thirdparty-wire\",\n" +
                "        \"android-phone-thirdparty-securityguard\",\n" +
                "        \"android-phone-mobilesdk-transport\",\n" +
                "        \"android-phone-mobilesdk-rpc\",\n" +
                "        \"android-phone-mobilesdk-crypto\",\n" +
                "        \"android-phone-mobilesdk-transportext\",\n" +
                "        \"android-phone-mobilesdk-netsdkextdependapi\",\n" +
                "        \"android-phone-mobilesdk-netsdkextdepend\"\n" +
                "      ],\n" +
                "      \"component\": \"RPC\",\n" +
                "      \"component_name\": \"移动网关\"\n" +
                "    }");

        String home = TestHome.home();
        System.out.println(home);
        String componetsBundles = Paths.get(home, "parser", "test", "componets_bundles5.json").toFile().getAbsolutePath();
        String json = FileUtils.readFileToString(new File(componetsBundles));
        ComponentsBundles local = ComponentsBundles.form(json);


        String componetsBundles2 = Paths.get(home, "parser", "test", "componets_bundles.json").toFile().getAbsolutePath();
        String json2 = FileUtils.readFileToString(new File(componetsBundles2));
        ComponentsBundles mergeTO = ComponentsBundles.form(json2);

        InstallComponents installComponents = new InstallComponents();
        ComponentsBundles merge = installComponents.installComponent( apolloComponent.getComponent(),local,mergeTO );
        System.out.println( JSON.toJSONString( merge,true) );
    }


    /**
     * 卸载某个模块
     */
    public ComponentsBundles uninstallComponent(String componentName, ComponentsBundles local ){
        // An empty name yields null, not local unchanged, so callers must handle a null result.
        if( StringUtils.isEmpty(componentName) ){
            return null;
        }
        ArrayList<ApolloComponent> apolloComponents = new ArrayList<>();
        for( ApolloComponent component :  local.getComponents() ){
            // An exact string match on the code, unlike installComponent, which uses
            // findComponentInList. Every entry with this code is dropped, and an unknown name
            // drops nothing but still rebuilds the bundle list.
            if( component.getComponent().equals( componentName ) ){
                // 跳过当前模块
                continue;
            }
            apolloComponents.add( component );
        }
        // The new bundle list is exactly what the generator yields for the remaining components
        // from local's bundles; unlike installComponent, no copyRemoveState step follows.
        BundleDependencyGenerator bundleDependencyGenerator = ApolloComponentsGenerator.generateBundlesByComponents(apolloComponents, local.getBundles());
        ComponentsBundles merge = ComponentsBundles.cloneWithWithOutBundlesAndComponents(local);
        merge.setComponents( apolloComponents );
        merge.setBundles( ListUtils.newArrayList( bundleDependencyGenerator.getApolloBundleBeanList() ) );
        return merge;
    }

    /**
     * 安装某个模块
     */
    public ComponentsBundles installComponent( String componenetName, ComponentsBundles local, ComponentsBundles remote ){

        if( StringUtils.isEmpty(componenetName) ){
            return null;
        }
        // When remote has no such component, null is returned. The chaining methods below then
        // pass that null on as the next local state.
        ApolloComponent apolloComponent = ApolloComponent.findComponentInList(componenetName, remote.getComponents());
        if( apolloComponent == null ){
            return null;
        }
        List<ApolloComponent> components = new ArrayList<ApolloComponent>();
        components.add( apolloComponent );
        BundleDependencyGenerator bundleDependencyGenerator = ApolloComponentsGenerator.generateBundlesByComponents(components, remote.getBundles());
        // Bundles generated for the new component come first. Local bundles are appended only when
        // contains finds no equal one, so where the two are equal, remote's copy is the one kept.
        List<ApolloBundleBean> apolloBundleBeans = ListUtils.newArrayList(bundleDependencyGenerator.getApolloBundleBeanList());
        for( ApolloBundleBean e : local.getBundles() ){
            if( !apolloBundleBeans.contains(e) ){
                apolloBundleBeans.add( e );
            }
        }
        List<ApolloComponent> mergeComponets = new ArrayList<ApolloComponent>();
        // The installed component goes first. The local entry under the same code, or the one it
        // resolves to as an alias, is replaced by it.
        mergeComponets.addAll( components );
        ApolloComponent inLocal = ApolloComponent.findComponentInList(componenetName, local.getComponents());
        for( ApolloComponent e : local.getComponents() ){
            // contains drops local entries equal to the installed component. The identity check
            // also drops the exact local entry that findComponentInList returned, even when it is
            // not equal to remote's.
            if( !mergeComponets.contains(e) && e != inLocal ){
                mergeComponets.add( e );
            }
        }
        // 从老的同步至新的
        UpdateBaseline.copyRemoveState( local.getBundles(),apolloBundleBeans);
        // By this point every new bundle whose name was marked removed in local is marked again,
        // including remote copies that took a local bundle's place. The clone is made from local,
        // so remote's values enter only through the three fallbacks below.
        ComponentsBundles merge = ComponentsBundles.cloneWithWithOutBundlesAndComponents(local);
        merge.setComponents( mergeComponets );
        merge.setBundles( apolloBundleBeans );

        // 如果 merge 的字段为空则使用 remote 的值
        if( StringUtils.isEmpty( merge.getCpChangeId() ) ){
            merge.setCpChangeId( remote.getCpChangeId() );
        }

        if( StringUtils.isEmpty( merge.getBaseLine() ) ){
            merge.setBaseLine( remote.getBaseLine() );
        }
        if( StringUtils.isEmpty( merge.getUpdateTime() ) ){
            merge.setUpdateTime( remote.getUpdateTime() );
        }

        return merge;
    }


    /**
     * 更新状态基线带上必要组件
     */
    public ComponentsBundles installComponentWithEssential(String component, ComponentsBundles local, ComponentsBundles remote ){
        // 服务端中的必要模块
        List<ApolloComponent> essentialComponents = remote.getComponents().stream().
                filter(ApolloComponent::isEssential).collect(Collectors.toList());

        // 本地基线包中没找到必要组件
        ArrayList<ApolloComponent> noFound = new ArrayList<ApolloComponent>();
        // A component counts as essential by remote's isEssential flag. Locally it only needs to
        // be found by code.
        for( ApolloComponent essentialComponent : essentialComponents ){

            // 看下组件在不在本地
            ApolloComponent inLocal = ApolloComponent.findComponentInList( essentialComponent.getComponent(), local.getComponents() );

            if( inLocal == null ){
                noFound.add( essentialComponent );
            }
        }
        // 有必要组件没找到，则将安装
        if( !noFound.isEmpty()){
            // 需要安装的组建
            List<String> allNeedInstallComponents = noFound.stream().map(ApolloComponent::getComponent).collect(Collectors.toList());
            // Missing essential components are installed first in remote's order, and the
            // requested one last. Each step feeds the previous result back as local. A requested
            // component that is itself a missing essential gets installed twice, and listed once.
            allNeedInstallComponents.add( component );
            // Example: remote essentials A and B, with only A present locally and C requested,
            // gives the install order B then C.
            ComponentsBundles result = local;
            // 更新基线
            for( String allNeedInstallComponent : allNeedInstallComponents ){
                result = installComponent( allNeedInstallComponent, result, remote );
            }
            return result;
        }
        // With every essential already present locally, this is a single plain install.
        return installComponent( component,local,remote);
    }

    /**
     * 一次更新基线到最新版本的基线状态
     * @param remote 服务端基线，从空的组件开始安装其全部模块
     */
    public ComponentsBundles installAllComponenents( ComponentsBundles remote ){
        // Starting from an empty state, each step puts its component first, so installing A, B, C
        // in remote's order ends with components [C, B, A]. Bundles pile up through
        // installComponent's append step.
        ComponentsBundles target = new ComponentsBundles();
        for( ApolloComponent component :  remote.getComponents() ){
            target = installComponent( component.getComponent(), target, remote );
        }
        return target;
    }

}
